package com.lib.core.encrypt;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Standard Blowfish (ECB) engines, one per handle, for the partly encrypted frames
 * (mFocusRecv_Packet.E_STDBF8..E_STDBF160).
 */
public class BlowFish1
{
	private final ArrayList<Cipher> mEngines = new ArrayList<Cipher>();

	/** A new engine; its handle is passed to setSeedkey and decryption. */
	public long create()
	{
		mEngines.add(null);
		return mEngines.size();
	}

	public void setSeedkey(long id, int keyLen, byte[] key)
	{
		try {
			Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, keyLen, "Blowfish"));
			mEngines.set((int) id - 1, c);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts the first len bytes (a multiple of 8) of src into dst. */
	public void decryption(long id, byte[] src, byte[] dst, int len)
	{
		try {
			mEngines.get((int) id - 1).doFinal(src, 0, len, dst, 0);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
