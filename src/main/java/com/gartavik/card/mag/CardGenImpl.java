/*
 * Builds QR content for a card number by filling a native card-info structure with the number and
 * fixed field values, having the HDScoreCardAuth driver encode it, and wrapping the returned text
 * between ';' and '?'. The two public methods differ only in which structure and native function
 * they use.
 */
package com.gartavik.card.mag;

public class CardGenImpl {
	/**
	 * Needs param.length <= magInfo.length. The last byte is always zeroed, so a value that fills
	 * the whole field loses its final byte, such as a 17-digit number in the 17-byte PAN.
	 */
	private static void initParam(byte[] param, byte[] magInfo) {
		for (int i = 0; i < param.length; i++) {
			magInfo[i] = param[i];
		}

		magInfo[magInfo.length - 1] = 0x00;
	}

	public static String generatePointCardQRContent(String cardNo) throws RuntimeException {
		Driver.ScoreMagInfo.ByValue magInfo = new Driver.ScoreMagInfo.ByValue();
		initParam(cardNo.getBytes(), magInfo.PAN);
		initParam("0000".getBytes(), magInfo.ExpireDate);
		initParam("001".getBytes(), magInfo.AppType);
		initParam("01".getBytes(), magInfo.AppVer);
		initParam("01".getBytes(), magInfo.KeyID);
		initParam("0000".getBytes(), magInfo.ReservedData);
		byte[] out = new byte[100];
		short result = Driver.GenerateScoreMagWriteInfoByRef(1, (short) 1, magInfo, out);
		// The short result is sign-extended to int, so 0xFFFF9000 matches a native return of
		// 0x9000.
		if (result != 0xFFFF9000) {
			throw new RuntimeException("Generate Point Card QR Content Error, Error Code: [ " + result + " ]");
		}
		// trim() strips the zero bytes left in the unused part of the 100-byte buffer.
		return ";" + new String(out).trim() + "?";
	}

	public static String generateFCMagQRContent(String cardNo) throws RuntimeException {
		Driver.MagInfo.ByValue magInfo = new Driver.MagInfo.ByValue();
		initParam(cardNo.getBytes(), magInfo.PAN);
		initParam("0000".getBytes(), magInfo.ExpireDate);
		initParam("001".getBytes(), magInfo.AppType);
		initParam("01".getBytes(), magInfo.AppVer);
		initParam("01".getBytes(), magInfo.KeyID);
		initParam("0000".getBytes(), magInfo.ReservedData);
		byte[] out = new byte[100];
		short result = Driver.GenerateMagWriteInfoByRef(1, (short) 1, magInfo, out);
		if (result != 0xFFFF9000) {
			throw new RuntimeException("Generate Point Card QR Content Error, Error Code: [ " + result + " ]");
		}
		return ";" + new String(out).trim() + "?";
	}
}
