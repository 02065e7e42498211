/*
 * Holds a list of launch key strings, null until assigned.
 */
package com.talribex.swingers.model.entity;

import java.util.ArrayList;

public class VirtualApp {

    public ArrayList<String> launchKeys;
}
