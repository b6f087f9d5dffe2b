package com.quarania.calistar.update
