package com.brirarix.reader.model.profile

class UserBean
