/*
 * Empty class with no fields or methods of its own.
 */
package com.evsavio.appsdk.modle.caricature;

public class ComicSoundAndClass
{
}
