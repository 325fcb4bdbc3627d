/*
 * Serializable base for the parameters a page is opened with; it adds no fields of its own.
 */
package com.app.model.form;

import java.io.Serializable;

/**
 * Parameters a page is opened with (intent extra "form").
 */
public class Form implements Serializable {

	private static final long serialVersionUID = 1L;
}
