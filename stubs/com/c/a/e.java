// Stand-in for the in-app billing helper's IabResult (named e as the app calls it): a response
// code and message; a() is isSuccess, b() is isFailure.
package com.c.a;

public class e {
	private final int response;
	private final String message;

	public e(int response, String message) {
		this.response = response;
		// A blank message is kept here, whereas IabResult then uses the response description
		// alone.
		this.message = message + " (" + d.a(response) + ")";
	}

	public boolean a() {
		return response == 0;
	}

	public boolean b() {
		return !a();
	}

	public String toString() {
		return message;
	}
}
