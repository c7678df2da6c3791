/*
 * Wraps a phone-number array, kept as passed rather than copied, and gives indexed access and the
 * count.
 */
package com.draberia.sun.extendsfunction.data;

public class AroundInfoPhone
{
    String[] phones;
    
    public AroundInfoPhone(String[] phones)
    {
        super();
        this.phones = phones;
    }
    
    public String getPhone(int postion)
    {
        // postion must lie in 0 to getPhoneLength() - 1, otherwise ArrayIndexOutOfBoundsException
        // is thrown.
        return phones[postion];
    }
    
    public int getPhoneLength()
    {
        return phones.length;
    }
}
