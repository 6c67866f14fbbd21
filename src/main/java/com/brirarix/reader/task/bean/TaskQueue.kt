/*
 * Declares TaskQueue, a class with no fields, methods or constructor parameters.
 */
package com.brirarix.reader.task.bean

class TaskQueue
