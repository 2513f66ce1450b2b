/*
 * Entry point that prints a single greeting line to standard output.
 */
package com.melsatra;

public class App 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
