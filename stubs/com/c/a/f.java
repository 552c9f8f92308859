// Stand-in for the in-app billing helper's Inventory (named f as the app calls it): b maps each
// owned SKU to its purchase.
package com.c.a;

import java.util.HashMap;
import java.util.Map;

public class f {
	public final Map<String, g> b = new HashMap<String, g>();
}
