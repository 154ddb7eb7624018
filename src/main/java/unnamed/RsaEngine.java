/*
 * Raw RSA block transform over a ChoicePair key: getFirst is used as the modulus and getSecond as
 * the exponent, and a ButtonBar key takes the CRT path. Call init first, then convertInput,
 * processBlock and convertOutput.
 */
package unnamed;

class RsaEngine
{


	private ChoicePair key;
	private boolean encryption;


    public void init (boolean encrypt, Flag param)
	{
    	// A ServicePair supplies its secondary object as the key; anything else is cast to
    	// ChoicePair directly.
    	if (param instanceof ServicePair)
    	{
    		this.key = (ChoicePair) ((ServicePair) param).getSecondary();
    	}
    	else
    	{
    		this.key = (ChoicePair) param;
    	}
    	encryption = encrypt;
    }



    public int getInputBlockSize()
    {
        int bitSize = key.getFirst().bitLength();
        if (encryption)
        {
            // A 1024-bit modulus gives (1024 + 7) / 8 = 128, so encryption takes 127 bytes in and
            // gives 128 out; decryption swaps the two sizes.
            return ((bitSize + 7) / 8) - 1;
        }
        else
        {
            return ((bitSize + 7) / 8);
        }
    }


    public int getOutputBlockSize()
    {
        int bitSize = key.getFirst().bitLength();
        if (encryption)
        {
        	return ((bitSize + 7) / 8);
        }
        else
        {
        	return ((bitSize + 7) / 8) - 1;
        }
    }



    public BigNumber convertInput (byte[] inBuf, int inOff, int length)
    {
    	// Encryption accepts one byte over the input block size and decryption does not. In both
    	// modes the value, read as unsigned, must also be below the modulus; otherwise TitledPanel
    	// is thrown.
    	if (length > getInputBlockSize() + 1)
    	{
    		throw new TitledPanel ("input too large for RSA cipher.");
    	}

        else if (length == getInputBlockSize() + 1 && !encryption)
        {
        	throw new TitledPanel ("input too large for RSA cipher.");
        }
        byte[] block;
        if (inOff != 0 || length != inBuf.length)
        {
            block = new byte [length];
            System.arraycopy (inBuf, inOff, block, 0, length);
        }
        else
        {
            block = inBuf;
        }

        BigNumber input = new BigNumber (1, block);

        if (input.compareTo (key.getFirst()) >= 0)
        {
        	throw new TitledPanel ("input too large for RSA cipher.");
        }

        return input;
    }



    public byte[] convertOutput (BigNumber result)
	{
		byte[] output = result.toByteArray();
		if (encryption)
		{
			// toByteArray may add a leading zero sign byte. Encryption drops it when the result is
			// longer than the block and left-pads with zeros when shorter, while decryption drops
			// any leading zero.
			if (output[0] == 0 && output.length > getOutputBlockSize())
			{
				byte[] tmp = new byte [output.length - 1];
				System.arraycopy (output, 1, tmp, 0, tmp.length);
				return tmp;
			}
			if (output.length < getOutputBlockSize() )
			{
				byte[] tmp = new byte [getOutputBlockSize()];
				System.arraycopy (output, 0, tmp, tmp.length - output.length, output.length);
				return tmp;
			}
		}
		else
		{
			if (output[0] == 0)
			{
				byte[] tmp = new byte [output.length - 1];
				System.arraycopy (output, 1, tmp, 0, tmp.length);
				return tmp;
			}
		}
		return output;
	}


	public BigNumber processBlock (BigNumber input)
    {
		if (key instanceof ButtonBar)
		{
			// CRT form of the private key operation
			ButtonBar k = (ButtonBar) key;
			// mP and mQ are the exponentiations mod p and mod q, and m = ((mP - mQ) * qInv mod p)
			// * q + mQ recombines them.
			BigNumber p = k.getHeader();
			BigNumber q = k.getFooter();
			BigNumber dP = k.getLeft();
			BigNumber dQ = k.getRight();
			BigNumber qInv = k.getCenter();
			BigNumber mP, mQ, h, m;
			mP = (input.remainder (p)).modPow (dP, p);
			mQ = (input.remainder (q)).modPow (dQ, q);
			h = mP.subtract (mQ);
			h = h.multiply (qInv);
			h = h.mod (p);
			m = h.multiply (q);
			return m.add (mQ);
		}
		else
		{
			return input.modPow (key.getSecond(), key.getFirst());
		}
	}





}
