// Library code (merged by R8) that was cut out of ItemComparator.kt when it came into the build;
// the real library supplies it. Kept here, not compiled.
		9 -> (a as IndexedItem).index - (b as IndexedItem).index
		10 -> (a as PositionedItem).position - (b as PositionedItem).position
		11 -> {
			val aView = a as RecyclerTask
			val bView = b as RecyclerTask
			// A task without a recyclerView sorts after one that has it; urgency, priority and
			// distance are compared only when both or neither have one.
			when {
				(aView.recyclerView == null) != (bView.recyclerView == null) -> if (aView.recyclerView == null) 1 else -1
				aView.urgent == bView.urgent -> {
					// Higher priority sorts first; at equal priority the smaller distance comes
					// first.
					val dist = bView.priority - aView.priority
					if (dist == 0) aView.distance - bView.distance else dist
				}
				// Among tasks that differ in urgency, the urgent one comes first.
				aView.urgent -> -1
				else -> 1
			}
		}
