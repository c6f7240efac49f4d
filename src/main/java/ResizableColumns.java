import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

public class ResizableColumns extends Tab
{			
	/** stores previous x coordinate of the mouse press */
	private int pressX = 0, pressY = 0 ;
	
	private boolean resizeArmed = false, resizing = false ;
	
	/** lets notify the object when its being draged */
	private boolean dragging = false ;
	
	/** stores reference to the TrafficLabel where dragging begins and ends */
	private TrafficLabel dragSource, dragTarget ;
			
	private MouseListener mouseListener = new ResizeMouseListener( this ) ;
		
	ResizableColumns( TabPanel host, String tabName )
		throws AppException
	{
		super( host, tabName ) ;
	}
		
	public void attachListeners( TrafficLabel column )
	{
		if( column != null )
		{
			// lets make it possible to detach this listeners from various Columns
			if( mouseListener != null )
			{
				column.addMouseListener( mouseListener ) ;
			}

			// motion listener for this Label
			column.addMouseMotionListener( new ResizeMotionListener( this ) ) ;

			super.attachListeners( column ) ;
		}
	}

	public void attachListenersAt( TrafficLabel column, int place )
	{
		if( column != null )
		{
			if( mouseListener != null )
			{
				column.addMouseListener( mouseListener ) ;
			}

			column.addMouseMotionListener( new ResizeMotionListener( this ) ) ;

			super.attachListenersAt( column, place ) ;
		}
	}
	
	/** restores the mouselistener that was removed during last call to detachListeners */
	public void restoreListener() 
	{
		if( mouseListener == null )
		{
			mouseListener = new ResizeMouseListener( this ) ;
			
			Object columns[] = getColumns() ;
			for( int i = 0; i < columns.length; i++ )
			{
				// attach mouse listener to these Labels
				( ( TrafficLabel ) columns[ i ] ).addMouseListener( mouseListener ) ;
			}	
		}		
	}
	
	public boolean hasSameColumns( Tab other )
	{
		boolean hasAll = false ;
		
		for( int i = 0; i < columnCount(); i++ )
		{
			String columnName = getColumn( i ).getName() ;
			hasAll = false ;
			
			for( int j = 0; j < other.columnCount(); j++ )
			{
				if( columnName.equals( other.getColumn( j ).getName() ) )
				{
					hasAll = true ;
					break ;
				}
			}
			
			if( hasAll == false )
			{
				break ;
			}
		}
		return hasAll ;
	}
	
	/** swaps the two columns in this tab and in all other tabs of the panel */
	private void swapColumns( TrafficLabel one, TrafficLabel two )
	{
		if( getPanel() == null )
		{
			return ;
		}
		
		int index1 = indexOf( one ) ;
		int index2 = indexOf( two ) ;
		
		move( index1, index2 ) ;
		
		// this may happen if one of the labels is for perchance not my component
		if( index1 == -1 || index2 == -1 )
		{
			return ;
		}
		
		/** now ask all other tabs to do the same */
		Object tabs[] = getPanel().getTabs() ;
		
		for( int i = 0; i < tabs.length; i++ )
		{
			( ( Tab ) tabs[ i ] ).move( index1, index2 ) ;
		}
	}

	public void detachListeners()
	{
		// remove the mouse listener from the column components of this tab
		if( mouseListener != null )
		{
			Object columns[] = getColumns() ;
			for( int i = 0; i < columns.length; i++ )
			{
				// detach mouse listener from these Labels
				( ( TrafficLabel ) columns[ i ] ).removeMouseListener( mouseListener ) ;
			}
			mouseListener = null ;
		}	
	}
		
	public void clearState()
	{
	}
	
	private void resizeColumn( TrafficLabel column )
	{
		if( getPanel() == null )
		{
			return ;
		}
			
		// width of the column we just resized
		int width = column.getWidth( ) ;
		int index = indexOf( column ) ;
		
		// this may happen if this label is perchance not my component
		if( index == -1 )
		{
			return ;
		}
		
		// now asking all co-tabs to resize their columns
		Object tabs[] = getPanel().getTabs() ;
		for( int i = 0; i < tabs.length; i++ )
		{
			Tab tab = ( Tab ) tabs[ i ] ;
			
			TrafficLabel coColumn = tab.getColumn( index ) ;
			if( coColumn != null )
			{
				coColumn.setSize( width, 0 ) ;
			}
		}
		
		getPanel().getTabBar().validate() ;
	}
	
	private static class ResizeMouseListener extends MouseAdapter
	{	
		private final ResizableColumns owner ;
	
		ResizeMouseListener( ResizableColumns owner )
		{
			this.owner = owner ;
		}
		
		public void mouseClicked( MouseEvent mEvent )
		{
			owner.propagateClick() ;
		}
		
		public void mouseEntered( MouseEvent mEvent )
		{
			if( owner.dragging )
			{
				owner.dragTarget = ( TrafficLabel ) mEvent.getComponent() ; 
			}
		}
		
		public void mousePressed( MouseEvent mEvent )
		{
			if( owner.resizeArmed )
			{
				owner.resizeArmed = false ;
				
				// notifying the object regarding the mouse pressed in the Label
				owner.pressX = mEvent.getX( ) ;
				owner.pressY = mEvent.getY( ) ;
			
				owner.resizing = true ;
			}
			else
			{
				// propagate the selection to cotabs and beginColumnDrag
				owner.selectLabel( ( TrafficLabel ) mEvent.getComponent() ) ;
				owner.beginColumnDrag( ) ;
			}
		}

		public void mouseReleased( MouseEvent mEvent )
		{
			if( owner.resizing )
			{
				// reset the cursor
				mEvent.getComponent( ).setCursor( new Cursor( Cursor.HAND_CURSOR ) ) ;
				
				TrafficLabel column = ( TrafficLabel ) mEvent.getComponent( ) ;
				column.setSize( column.getWidth() + ( mEvent.getX() - owner.pressX ), 0 ) ;

				// propagate it to all other objects
				owner.resizeColumn( column ) ;
			}
			else if( owner.dragging )
			{				
				// check out where mouse got released or out of this label
				if( owner.dragSource != null && owner.dragTarget != null && owner.dragSource != owner.dragTarget )
				{
					// swap origin and target columns
					owner.swapColumns( owner.dragSource, owner.dragTarget ) ;
				}		
			}
			// restore all the state of this object
			owner.resizing = false ;			
			owner.dragging = false ;
			owner.dragSource = null ;
			owner.dragTarget = null ;
		}
	}
	
	private static class ResizeMotionListener extends MouseMotionAdapter
	{	
		private final ResizableColumns owner ;
		
		ResizeMotionListener( ResizableColumns owner )
		{
			this.owner = owner ;	
		}
		
		/** when dragged by mouse */
		public void mouseDragged( MouseEvent mEvent )
		{
			if( !owner.resizing && !owner.dragging )
			{
				owner.dragging = true ;
				owner.dragSource = ( TrafficLabel ) mEvent.getComponent() ;
			}
		}

		/** when mouse moved over a TrafficLabel */
		public void mouseMoved( MouseEvent mEvent )
		{
			int cursorType = -1 ;
			
			if( mEvent.getX() == mEvent.getComponent( ).getWidth() - 1 )
			{
				// resize is possible with this column using this mouse
				owner.resizeArmed = true ;
				cursorType = Cursor.E_RESIZE_CURSOR ;
			}
			else
			{
				// no resizing, normal cursor type
				owner.resizeArmed = false ;
				cursorType = Cursor.HAND_CURSOR ;
			}
			// set the cursor
			mEvent.getComponent( ).setCursor( new Cursor( cursorType ) ) ;
		}
	}

	/** called when mouse is pressed over a label without resizing */	
	private void beginColumnDrag()
	{
		if( getPanel() == null )
		{
			return ;
		}
			
		// mouse is pressed without any resizing. Lets interpret this as a column drag so that we can shift columns
		getPanel().deselectTab() ;
		
		int index = selectedIndex() ;
		
		// index will be -1 if this column being dragged is perchance not a member of this tab
		if( index == -1 )
		{
			return ;
		}
		
		// call selectColumn method on all our clones
		Object tabs[] = getPanel().getTabs() ;
		for ( int i = 0; i < tabs.length; i++ )
		{
			Tab clone = ( Tab ) tabs[ i ] ;
			clone.selectColumn( index ) ;
		}
	}
	
	public void onColumnSelected( int columnIndex )
	{		
	}
	
	/** 
		propagate the effect of this mouse click on this column header to others
	*/
	public void propagateClick()
	{
		if( getPanel() == null || selectedIndex() == -1 )
		{
			return ;
		}
		
		select() ;
		Object tabs[] = getPanel().getTabs() ;
		for( int i = 0; i < tabs.length; i++ )
		{
			Tab clone = ( Tab ) tabs[ i ] ;
			clone.select() ;
		}
	}
}
