/* Stand-in for the channel's sign-in and billing SDK (plain stand-in): a paid order's details. */
package cn.uc.gamesdk.info;

public class OrderInfo {
}
