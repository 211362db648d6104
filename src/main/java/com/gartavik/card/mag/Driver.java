/*
 * Declares JNA structures and the native functions of the HDScoreCardAuth library. On class load
 * it extracts three bundled libraries from the classpath to a temp directory, loads them in a
 * fixed order, then binds the native methods to the extracted HDScoreCardAuth copy. Callers fill a
 * ByValue structure and a byte buffer, and the native call writes its result into that buffer.
 */
package com.gartavik.card.mag;

import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Structure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class Driver {
	/**
	 * The byte arrays are laid out inline in the native record, 37 bytes in total across six
	 * fields.
	 */
	public static class ScoreMagInfo extends Structure {
		// 卡号
		public byte[] PAN = new byte[17];
		// 卡有效期 YYMM
		public byte[] ExpireDate = new byte[5];
		// 应用类型(如“001”)
		public byte[] AppType = new byte[4];
		// 应用版本号(如“01”)
		public byte[] AppVer = new byte[3];
		// 密钥索引号(如“01”)
		public byte[] KeyID = new byte[3];
		// 保留域
		public byte[] ReservedData = new byte[5];

		/**
		 * JNA lays out fields in memory in this order, so the names must match the field names
		 * exactly and follow the native struct's order.
		 */
		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"PAN",
					"ExpireDate",
					"AppType",
					"AppVer",
					"KeyID",
					"ReservedData"
			);
		}

		public static class ByReference extends ScoreMagInfo implements Structure.ByReference {
		}

		public static class ByValue extends ScoreMagInfo implements Structure.ByValue {
		}
	}

	/**
	 * Same layout as ScoreMagInfo, but passed to GenerateMagWriteInfoByRef instead.
	 */
	public static class MagInfo extends Structure {
		// 卡号
		public byte[] PAN = new byte[17];
		// 卡有效期 YYMM
		public byte[] ExpireDate = new byte[5];
		// 应用类型(如“001”)
		public byte[] AppType = new byte[4];
		// 应用版本号(如“01”)
		public byte[] AppVer = new byte[3];
		// 密钥索引号(如“01”)
		public byte[] KeyID = new byte[3];
		// 保留域
		public byte[] ReservedData = new byte[5];

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"PAN",
					"ExpireDate",
					"AppType",
					"AppVer",
					"KeyID",
					"ReservedData"
			);
		}

		public static class ByReference extends MagInfo implements Structure.ByReference {
		}

		public static class ByValue extends MagInfo implements Structure.ByValue {
		}
	}


	/**
	 * The native code fills outInfo, and the returned short is a status that callers compare
	 * against 0x9000.
	 */
	public static native short GenerateScoreMagWriteInfoByRef(int hSM, short bType, ScoreMagInfo magInfo, byte[] outInfo);

	public static native short GenerateScoreMagPrintInfo(int hSM, short bType, String cardBasicWriteInfo, byte[] outInfo);

	public static native short GenerateMagWriteInfoByRef(int hSM, short bType, MagInfo magInfo, byte[] outInfo);

	public static native short GenerateMagPrintInfo(int hSM, short bType, String cardBasicWriteInfo, byte[] outInfo);


	static {
		System.setProperty("jna.debug_load", "true");
		// The library search path is the working directory, but the extracted copies are loaded by
		// absolute path instead.
		System.setProperty("jna.library.path", ".");
		try {
			// The libraries load in this order before registration. An IOException here is only
			// printed, so the registration below still runs.
			loadLib("HDMATH20B");
			loadLib("HDMSPC");
			loadLib("HDScoreCardAuth");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Binds the native methods above to the HDScoreCardAuth copy that loadLib extracted. Their
		// Java signatures must match the exported functions.
		Native.register(new File(Driver.libDir, "HDScoreCardAuth" + (Platform.isWindows() ? ".dll" : ".so")).getAbsolutePath());
	}

	/**
	 * Has no initializer, so declaring it after the static block does not reset the directory that
	 * loadLib set during class initialization.
	 */
	private static File libDir;

	// Extracts the bundled library to a private temp directory and loads it from there
	private static synchronized void loadLib(String libName) throws IOException {
		String libFullName = libName + (Platform.isWindows() ? ".dll" : ".so");
		if (libDir == null) {
			libDir = Files.createTempDirectory("nativelib").toFile();
			libDir.deleteOnExit();
		}
		InputStream in = null;
		FileOutputStream writer = null;
		File extractLibFile = new File(libDir, libFullName);
		// Registered after libDir, and deleteOnExit runs in reverse order, so each file is removed
		// before its directory, which must be empty to be deleted.
		extractLibFile.deleteOnExit();
		// Extraction is skipped when a file of that name already exists in the directory.
		if (!extractLibFile.exists()) {
			try {
				in = Driver.class.getClassLoader().getResourceAsStream(libFullName);
				writer = new FileOutputStream(extractLibFile);
				byte[] buffer = new byte[1024];
				int i;
				while ((i = in.read(buffer)) != -1) {
					writer.write(buffer, 0, i);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					in.close();
				}
				if (writer != null) {
					writer.close();
				}
			}
		}
		// Loads by absolute path, so the name is not resolved against jna.library.path or
		// java.library.path.
		System.load(extractLibFile.toString());
	}
}
