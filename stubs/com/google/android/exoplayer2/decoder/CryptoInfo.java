// Stand-in for ExoPlayer's CryptoInfo: the fields that the subtitle renderer copies.
package com.google.android.exoplayer2.decoder;

public final class CryptoInfo {
    public int numSubSamples;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public byte[] key;
    public byte[] iv;
    public int mode;
    public int encryptedBlocks;
    public int clearBlocks;
    public byte[] ecmData;
}
