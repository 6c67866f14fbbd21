package com.brirarix.reader.model.profile

class UserPrivacyInfo
