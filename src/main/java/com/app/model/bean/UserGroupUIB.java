/*
 * An empty class with no fields or methods.
 */
package com.app.model.bean;

public class UserGroupUIB {
}
