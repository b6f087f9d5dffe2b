package com.quarania.calistar.ui.comment
