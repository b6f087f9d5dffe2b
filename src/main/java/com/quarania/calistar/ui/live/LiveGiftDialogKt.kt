package com.quarania.calistar.ui.live
