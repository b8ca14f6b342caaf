/*
 * Declares an empty utility class that has no members.
 */
package com.galtefen.basemoudle.util;

public class ImgUploadUtil {
}
