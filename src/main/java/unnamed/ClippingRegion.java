package unnamed;

/**
 * Maintains a clipping region.
 */

public class ClippingRegion
{
	/**
	 * The sentinels mark an empty region. The first addRect replaces them.
	 */
	private int minX = Integer.MAX_VALUE;
	private int minY = Integer.MAX_VALUE;
	private int maxX = Integer.MIN_VALUE;
	private int maxY = Integer.MIN_VALUE;
	private boolean containsRegion;

	/**
	 * Resets to an empty clipping region.
	 */
	public void reset()
	{
		minX = Integer.MAX_VALUE;
		minY = Integer.MAX_VALUE;
		maxX = Integer.MIN_VALUE;
		maxY = Integer.MIN_VALUE;
		containsRegion = false;
	}

	/**
	 * Expands region to include rectangle specified by parameters.
	 */
	public void addRect(int left, int top, int width, int height)
	{
		if(left < minX)
		{
			minX = left;
		}

		if(top < minY)
		{
			minY = top;
		}

		// The right and bottom edges are exclusive. After addRect(10,20,30,40) and then
		// addRect(0,0,5,5), the region is left 0, top 0, width 40, height 60.
		if((left + width) > maxX)
		{
			maxX = left + width;
		}

		if((top + height) > maxY)
		{
			maxY = top + height;
		}

		containsRegion = true;
	}

	/**
	 * @return true if clipping region is not empty.
	 */
	public boolean containsRegion()
	{
		return containsRegion;
	}

	/**
	 * @return left (x-ordinate) 
	 */
	public int getLeft()
	{
		// An empty region reports 0 here and in the other getters, not the sentinels.
		if(minX == Integer.MAX_VALUE)
		{
			return 0;
		}

		return minX;
	}

	public int getTop()
	{
		if(minY == Integer.MAX_VALUE)
		{
			return 0;
		}

		return minY;
	}

	public int getWidth()
	{
		if(maxX == Integer.MIN_VALUE)
		{
			return 0;
		}

		return (maxX - minX);
	}

	public int getHeight()
	{
		if(maxY == Integer.MIN_VALUE)
		{
			return 0;
		}

		return (maxY - minY);
	}

	/**
	 * @return string representation of clipping region
	 */
	public java.lang.String toString()
	{
		return ((((((("ClippingRegion [leftX : " + minX) + ",") + "topY : ") + minY) + ",") + "rightX : ") + maxX + "," + "bottomY : ") + maxY + "containsRegion : " + containsRegion + "]";
	}
}
