/*
 * Stand-in for the card vendor's helper library HDMATH20B, which Driver loads before
 * HDScoreCardAuth. Nothing here calls into it, so it exports nothing.
 */
