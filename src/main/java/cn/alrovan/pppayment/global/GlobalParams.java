/*
 * Shared order data; Cmd.toBody sends every public String field here with each command.
 */
package cn.alrovan.pppayment.global;

public class GlobalParams {
	public static String orders, phone, merchantId, merchantOrdersMoney, merchantUserId,
			merchantProductId, merchantNotifyUrl, merchantOrderDesc, merchantReserve,
			merchantPayMethod;
	public static String serverUrl;
	public static boolean payInProgress;
}
