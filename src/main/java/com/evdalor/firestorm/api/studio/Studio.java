package com.evdalor.firestorm.api.studio;

/**
 * The studio as seen by code generators and their wizards (implemented by StudioImpl).
 */
public interface Studio
{
}
