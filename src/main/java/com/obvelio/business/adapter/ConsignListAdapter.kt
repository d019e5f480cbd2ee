package com.obvelio.business.adapter

/** The consign screens list the same plan stock rows. */
typealias ConsignListAdapter = PlanInstockListAdapter
