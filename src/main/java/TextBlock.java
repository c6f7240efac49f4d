/*
 * Draws text word-wrapped greedily at spaces, inside a 4 pixel margin on each side. Its preferred
 * height is as many lines as the wrap gives at its current width.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A paragraph of text in one colour and font, wrapped to the width it is given.
 */
public class TextBlock extends Component
{
	private String text = "";

	public void setText(String text)
	{
		this.text = text;
		repaint();
	}

	public void setColor(Color color)
	{
		setForeground(color);
	}

	private Vector wrap(FontMetrics metrics, int width)
	{
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		StringTokenizer words = new StringTokenizer(text, " ");
		while(words.hasMoreTokens())
		{
			String word = words.nextToken();
			// A word wider than the line still starts a line of its own and is not split. Runs of
			// spaces collapse because the tokenizer skips empty tokens.
			if(line.length() > 0 && metrics.stringWidth(line + " " + word) > width)
			{
				lines.add(line.toString());
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		lines.add(line.toString());
		return lines;
	}

	private int wrapWidth()
	{
		// Before the component has a width, 300 is assumed, so the first preferred size wraps at
		// 292 pixels.
		return (getWidth() > 0 ? getWidth() : 300) - 8;
	}

	public Dimension getPreferredSize()
	{
		FontMetrics metrics = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font("Dialog", 0, 12));
		return new Dimension(wrapWidth() + 8, wrap(metrics, wrapWidth()).size() * metrics.getHeight() + 2);
	}

	public void paint(Graphics g)
	{
		FontMetrics metrics = g.getFontMetrics();
		Vector lines = wrap(metrics, wrapWidth());
		for(int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.get(i), 4, metrics.getAscent() + i * metrics.getHeight());
	}
}
