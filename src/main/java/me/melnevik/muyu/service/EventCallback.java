/*
 * Generic one-method callback; each onEvent call delivers one value of type T.
 */
package me.melnevik.muyu.service;

public interface EventCallback<T> {
    void onEvent(T data);
}
