/*
 * Declares an empty class with no fields or behavior.
 */
package com.brirarix.reader.log

class AliyunAccessKey
