/*
 * Declares BankList, a class with no fields or members.
 */
package com.brirarix.reader.vip.data

class BankList
