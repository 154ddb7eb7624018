/*
 * Scroll indicator that turns a scroll position and content length into a thumb offset and length,
 * then paints the thumb as a filled rectangle. update must run first, since it sets active,
 * offset, thumb length and available, and layoutText derives the bar length from available.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollBar extends Item2
{

	protected int thumbLength;
	protected int minLength = 1;
	protected boolean active;
	private int position;
	private int scrollRange;
	protected LengthValue lengthSpec;
	protected int available;
	protected boolean interactive;
	protected boolean enabled = true;
	protected int offset;
	protected int color;
	protected int barLength;
	protected int barWidth;
	protected int lastAvailable;
	protected int lastScroll;

	
	public ScrollBar() 
	{
		super();
	}
	
	
	public ScrollBar (PropertySet props)
	{
		super (props);
	}
	

	public int update (int paintY, int pageScroll, int contentLength, int viewLength, int alignWidth, int screenHeight, int parentLeft, int parentTop)
	{
		scrollRange = contentLength;
		position = pageScroll;
		// A position at or past the content length, or no content at all, hides the bar and
		// returns 0.
		if ( (pageScroll >= contentLength) || (contentLength == 0) )
		{
			active = false;
			return 0;
		}
		int oldOffset = offset;
		int oldLength = thumbLength;
		active = true;
		available = pageScroll;
		int offset = viewLength * -pageScroll / contentLength;
		int thumbLength = pageScroll * pageScroll / contentLength;
		// A negative offset is taken off the thumb length and the offset clamped to 0; the thumb
		// is then raised to minLength.
		if (offset < 0)
		{
			thumbLength += offset;
			offset = 0;
		}
		this.offset = offset;
		// Resizes on the first layout or when available has changed since the last update.
		if ( (! laidOut) || (available != lastAvailable) )
		{
			resizeTo (paintY, paintY, pageScroll);
		}
		lastAvailable = available;
		if (thumbLength < minLength)
		{
			thumbLength = minLength;
		}
		else if (thumbLength < 0)
		{
			thumbLength = 0;
		}
		this.thumbLength = thumbLength;
		return lastScroll;
	}


	public void reset()
	{
	}
	
	
	protected void layoutText (int screenW, int paintX, int fixedH)
	{
		if (lengthSpec != null)
		{
			// The width spec is resolved against paintX, so a percent width is a share of it;
			// without a spec the bar is 2 wide.
			barWidth = lengthSpec.resolve (paintX);
		}
		else
		{
			barWidth = 2;
		}
		barLength = available - (topInset + bottomInset + leftInset + rightInset + getInsetStart() + getInsetEnd());
	}
	
	
	public void paint (int x, int y, int w, int h, Graphics g)
	{
		if (! active)
		{
			return;
		}
		super.paint (x, y, w, h, g);
	}
	
	
	public void paintText (int x, int y, int w, int h, Graphics g)
	{
		int clipX = 0, clipY = 0, clipW = 0, clipH = 0;
		boolean changedClip = false;
		// When the thumb would run past barLength, the clip is narrowed to the bar and restored
		// after drawing.
		if (offset + thumbLength > barLength)
		{
			changedClip = true;
			clipX = g.getClipX();
			clipY = g.getClipY();
			clipW = g.getClipWidth();
			clipH = g.getClipHeight();
			g.clipRect (clipX, y, clipW, barLength);
		}
		g.setColor (color);
		g.fillRect (x, y + offset, barWidth, thumbLength);
		if (changedClip)
		{
			g.setClip (clipX, clipY, clipW, clipH);
		}
	}

	
	protected String getKind()
	{
		return "scrollbar";
	}
	
	
	public void applyAttributes (PropertySet props)
	{
		super.applyAttributes (props);
		LengthValue lengthSpec = (LengthValue) props.getObject (119);
		if (lengthSpec != null)
		{
			this.lengthSpec = lengthSpec;
		}
		Integer color = props.getInteger (120);
		if (color != null)
		{
			this.color = color.intValue();
		}
		LengthValue minLenSpec = (LengthValue) props.getObject (402);
		if (minLenSpec != null)
		{
			// Resolved against barLength as it stands when attributes are applied, so a percent
			// minimum follows the last layout.
			this.minLength = minLenSpec.resolve (barLength);
		}
	}



}
