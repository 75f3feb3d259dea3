package com.daltedex.smartdialer.usage;

/**
 * The host's usage-record paths.
 */
public class StatConst {
    /** The path of the ad (matrix) events. */
    public static final String MATRIX_PATH = "path_matrix";
}
