// Stand-in for the subtitle library's CryptoInfo: keeps what it is given.
package com.branovex.sdk.base.subtitles.buffer;

public class CryptoInfo {
    public int numSubSamples;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    public byte[] key;
    public byte[] iv;
    public int mode;
    public int encryptedBlocks;
    public int clearBlocks;
    public byte[] ecmData;

    public void set(int numSubSamples, int[] numBytesOfClearData, int[] numBytesOfEncryptedData, byte[] key,
                    byte[] iv, int mode, int encryptedBlocks, int clearBlocks, byte[] ecmData) {
        this.numSubSamples = numSubSamples;
        this.numBytesOfClearData = numBytesOfClearData;
        this.numBytesOfEncryptedData = numBytesOfEncryptedData;
        this.key = key;
        this.iv = iv;
        this.mode = mode;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
        this.ecmData = ecmData;
    }
}
