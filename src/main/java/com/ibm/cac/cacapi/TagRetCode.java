package com.ibm.cac.cacapi;

/**
 * Return code block carried in the bind header.
 */
public class TagRetCode {
	short sGenRC;
	short sFlags;
	int iSpcRC;
	int iData1;
	int iData2;
}
