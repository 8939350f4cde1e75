/*
 * Empty class: declares no fields or methods, so it holds no behavior.
 */
package me.melnevik.muyu.sdkwrap;

public class WX_SDK {
}
