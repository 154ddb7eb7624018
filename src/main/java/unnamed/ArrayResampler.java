package unnamed;

/**
 * Image resampling helper class: maps an RGB pixel array of origW x origH
 * into an output array for desW x desH.
 */
public final class ArrayResampler
{
	private ArrayResampler()
	{}

	/**
	 * Ratios are kept in hundredths: origW 200 and desW 100 give prop_w 200. Positions outside
	 * rgbIn are clamped to its ends.
	 */
	public static final void resample(int[] rgbIn, int origW, int origH, int desW, int desH, int[] rgbOut)
	{
		int x = 0, y = 0;
		int lenIn = rgbIn.length;
		int lenOut = rgbOut.length;

		int prop_h = (origH * 100) / desH;
		int prop_w = (origW * 100) / desW;

		for (int n = 0; n < lenOut; n++)
		{
			x = (++x) % origW;

			if (x == 0)
			{
				y++;
			}

			int pos = ((x * 100) / prop_w) + desW * ((y * 100) / prop_h);

			if (pos >= lenIn)
			{
				pos = lenIn - 1;
			}

			if (pos < 0)
			{
				pos = 0;
			}

			rgbOut[n] = rgbIn[pos];
		}
	}
}
