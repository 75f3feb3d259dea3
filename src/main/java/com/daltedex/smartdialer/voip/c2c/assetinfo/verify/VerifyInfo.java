package com.daltedex.smartdialer.voip.c2c.assetinfo.verify;

/**
 * A checked identity as kept on the device: the hash of name and ID number, and both encrypted.
 */
public class VerifyInfo {
    public String infoHash;
    public String idEn;
    public String nameEn;

    @Override
    public String toString() {
        return "VerifyInfo{infoHash='" + infoHash + "'}";
    }
}
