package com.quarania.calistar.ui.source

/**
 * A shop's cars come from the same car list request; SourceListActivity narrows it with the
 * dealerId param it puts for type 4.
 */
class ShopSourceListRepo : ISourceListRepo by SourceListRepo()
