/*
 * Stand-in for the card vendor's native library HDScoreCardAuth: the four functions that
 * Driver registers. Write info is the track data made from the card's fields; print info is
 * the card number taken back out of it. There is no security module here, so hSM and bType
 * go unused and no authentication value is computed.
 */
#include <ctype.h>
#include <stdio.h>
#include <string.h>

#define SW_OK 0x9000
#define SW_WRONG_DATA 0x6A80

/* Driver.ScoreMagInfo and Driver.MagInfo: each field is text with a terminator byte */
typedef struct {
	char PAN[17];
	char ExpireDate[5];
	char AppType[4];
	char AppVer[3];
	char KeyID[3];
	char ReservedData[5];
} MagInfo;

#define FIELD(f) (int) strnlen(f, sizeof(f)), f

/* PAN '=' ExpireDate AppType AppVer KeyID ReservedData; the PAN must be digits */
static short write_info(MagInfo info, char *outInfo) {
	size_t len = strnlen(info.PAN, sizeof(info.PAN));
	if (len == 0) {
		return SW_WRONG_DATA;
	}
	for (size_t i = 0; i < len; i++) {
		if (!isdigit((unsigned char) info.PAN[i])) {
			return SW_WRONG_DATA;
		}
	}
	sprintf(outInfo, "%.*s=%.*s%.*s%.*s%.*s%.*s", (int) len, info.PAN, FIELD(info.ExpireDate),
			FIELD(info.AppType), FIELD(info.AppVer), FIELD(info.KeyID), FIELD(info.ReservedData));
	return SW_OK;
}

/* The card number: what stands before '=' in the write info */
static short print_info(const char *cardBasicWriteInfo, char *outInfo) {
	const char *end = strchr(cardBasicWriteInfo, '=');
	if (end == NULL || end == cardBasicWriteInfo) {
		return SW_WRONG_DATA;
	}
	sprintf(outInfo, "%.*s", (int) (end - cardBasicWriteInfo), cardBasicWriteInfo);
	return SW_OK;
}

short GenerateScoreMagWriteInfoByRef(int hSM, short bType, MagInfo magInfo, char *outInfo) {
	return write_info(magInfo, outInfo);
}

short GenerateScoreMagPrintInfo(int hSM, short bType, const char *cardBasicWriteInfo, char *outInfo) {
	return print_info(cardBasicWriteInfo, outInfo);
}

short GenerateMagWriteInfoByRef(int hSM, short bType, MagInfo magInfo, char *outInfo) {
	return write_info(magInfo, outInfo);
}

short GenerateMagPrintInfo(int hSM, short bType, const char *cardBasicWriteInfo, char *outInfo) {
	return print_info(cardBasicWriteInfo, outInfo);
}
