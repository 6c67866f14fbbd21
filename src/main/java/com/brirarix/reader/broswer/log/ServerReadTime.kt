/*
 * Empty class with no fields or methods of its own.
 */
package com.brirarix.reader.broswer.log

class ServerReadTime
