/*
 * Describes one promoted app for the promo dialog: its display name, skin image name, draw weight
 * and whether it is always shown. Equality and hash use only the name, so list lookups treat items
 * with the same name as one.
 */
package com.zalnobex.learntowrite.models;

public class PromoItem
{
    public int weight = 0;
    public String name, imageName;
    /**
     * Cleared for the app currently running, so that a showAlways item is left out.
     */
    public boolean use = true;
    
    boolean showAlways = false;
    
    public PromoItem(String inName, String inImage, int inWeight, boolean inShowAlways)
    {
        name = inName;
        imageName = inImage;
        weight = inWeight;
        // Weights are clamped to 1..10, so 0 becomes 1 and 12 becomes 10.
        if (weight <= 0)
        {
            weight = 1;
        }
        
        if (weight > 10)
        {
            weight = 10;
        }
        
        showAlways = inShowAlways;
    }
    
    public PromoItem(String inName, String inImage, int inWeight)
    {
        this(inName, inImage, inWeight, false);
    }
    
    /**
     * Equal when the names are equal.
     */
    @Override
    public boolean equals(Object o )
    {
        if (o instanceof PromoItem)
        {
            PromoItem rhs = (PromoItem)o;
            if (name.equals(rhs.name))
            {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return name.hashCode();
    }
}
