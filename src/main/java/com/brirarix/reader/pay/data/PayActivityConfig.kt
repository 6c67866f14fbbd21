/*
 * Declares an empty class with no fields or behavior.
 */
package com.brirarix.reader.pay.data

class PayActivityConfig
