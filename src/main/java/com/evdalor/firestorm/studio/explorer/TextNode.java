/*
 * Leaf explorer node whose displayed name is the text it was built with, such as an error message.
 */
package com.evdalor.firestorm.studio.explorer;

import com.evdalor.swing.CFTreeNodeEx;

/**
 * Explorer leaf node showing plain text.
 *
 */
public class TextNode extends CFTreeNodeEx
{
    protected String text;

    public TextNode(String text)
    {
        this.text = text;
    }

    public String getName()
    {
        return text;
    }

    public boolean isLeaf()
    {
        return true;
    }
}
