/*
 * Plain holder pairing a title string with an info string; both fields are public and start out
 * null.
 */
package com.solrorix.android.epark.viewModel;

public class DetailModel {
    public String title;
    public String info;
}
