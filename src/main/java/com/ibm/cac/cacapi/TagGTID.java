package com.ibm.cac.cacapi;

/**
 * Global task id carried in the bind header.
 */
public class TagGTID {
	int iNode;
	int iTaskNumber;
}
