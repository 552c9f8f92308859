// Stand-in for the in-app billing helper's Purchase (named g as the app calls it): b is the order
// id, d the SKU.
package com.c.a;

public class g {
	public String b;
	public String d;
}
