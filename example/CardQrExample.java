import com.gartavik.card.mag.CardGenImpl;
import com.gartavik.card.mag.Driver;

/**
 * Prints, for each card number on the command line, its point-card and FC mag QR content and
 * the print info of both kinds.
 */
public class CardQrExample {
	public static void main(String[] args) {
		// Each argument is handled on its own; with no arguments nothing is printed.
		for (String cardNo : args) {
			String pointQR = CardGenImpl.generatePointCardQRContent(cardNo);
			String magQR = CardGenImpl.generateFCMagQRContent(cardNo);
			System.out.println("point card QR: " + pointQR);
			System.out.println("FC mag QR:     " + magQR);
			// Print info is made from the write info: the QR content without ';' and '?'
			byte[] out = new byte[100];
			Driver.GenerateScoreMagPrintInfo(1, (short) 1, pointQR.substring(1, pointQR.length() - 1), out);
			// trim() also drops the zero bytes left unused in the 100-byte buffer, so only the
			// printed text remains.
			System.out.println("point card print info: " + new String(out).trim());
			out = new byte[100];
			Driver.GenerateMagPrintInfo(1, (short) 1, magQR.substring(1, magQR.length() - 1), out);
			System.out.println("mag card print info:   " + new String(out).trim());
		}
	}
}
