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
	 * Ratios are kept in hundredths: desW 200 and origW 100 give prop_w 200. Positions outside
	 * rgbIn are clamped to its ends.
	 */
	public static final void resample(int[] rgbIn, int desW, int desH, int origW, int origH, int[] rgbOut)
	{
		int x = 0, y = 0;
		int lenIn = rgbIn.length;
		int lenOut = rgbOut.length;

		int prop_h = (desH * 100) / origH;
		int prop_w = (desW * 100) / origW;

		for (int n = 0; n < lenOut; n++)
		{
			x = (++x) % desW;

			if (x == 0)
			{
				y++;
			}

			int pos = ((x * 100) / prop_w) + origW * ((y * 100) / prop_h);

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
