package com.dalralor.entrance.document.searchdetail

import com.dalralor.xxy.model.nano.Catalogue

/**
 * A chapter row of the catalogue; selected marks the chapter last opened from it.
 */
class CatalogueItem(val chapter: Catalogue.Chapter, var selected: Boolean)
