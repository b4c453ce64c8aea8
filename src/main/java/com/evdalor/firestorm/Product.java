/*
 * Holds the product's fixed identity strings as compile-time constants, and the private
 * constructor stops the class from being instantiated.
 */
package com.evdalor.firestorm;

/**
 * Product identity: name, version and build, copyright, support address and the term used for
 * a DAO in labels.
 */
public final class Product
{
    public static final String PRODUCT_NAME = "FireStorm/DAO";
    public static final String PRODUCT_VERSION = "1.0";
    public static final String PRODUCT_BUILD = "1";
    public static final String PRODUCT_CODE = "firestorm";
    public static final String COPYRIGHT = "Copyright (c) the " + PRODUCT_NAME + " authors";
    public static final String SUPPORT_EMAIL = "support@examplesoft.example";
    public static final String DAO_TERM = "DAO";
    public static final String DAO_TERM_PLURAL = "DAOs";

    private Product()
    {
    }
}
