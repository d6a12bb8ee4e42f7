/*
 * Screen modes whose names end in 1 through 16, in this order.
 */
package kr.co.telviren.lib;

public enum lib_Scr_Mode { SCR1, SCR2, SCR4, SCR6, SCR8, SCR9, SCR10, SCR13,SCR16 };
