/**
 * Something that carries a name, used to sort by label.
 */
public interface Named
{
	public String getName();
}
