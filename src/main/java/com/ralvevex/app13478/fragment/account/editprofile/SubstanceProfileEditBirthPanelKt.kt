package com.ralvevex.app13478.fragment.account.editprofile
