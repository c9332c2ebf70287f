// Library code (merged by R8) cut out of ChildSelectedListener when it came into the build: the default kind is leanback's
// DatePicker column listener, which the real library supplies. Kept here, not compiled.
import androidx.leanback.widget.picker.DatePicker;
import java.util.ArrayList;
			default:
				VerticalGridView verticalGridView = (VerticalGridView)recyclerView;
				f0.c_2 basePicker = (f0.c_2)target;
				/**
				 * The column index comes from the grid view's position among the picker's views,
				 * and d is told which column changed.
				 */
				int i7 = basePicker.i.indexOf(verticalGridView);
				basePicker.d(i7);
				/**
				 * A null child skips the date update, so only the d call takes effect.
				 */
				if (child != null) {
					f0.d_2 column = (f0.d_2)basePicker.j.get(i7);
					// Column value is its minimum plus the selected position; the calendar moves
					// by the difference from the current value.
					int i8 = column.b + position;
					DatePicker datePicker = (DatePicker)basePicker;
					// Working calendar starts from the held date so only the changed field moves.
					datePicker.I.setTimeInMillis(datePicker.H.getTimeInMillis());
					ArrayList arrayList = datePicker.j;
					// Example: a minimum of 1 and position 4 give a value of 5, and with a current
					// value of 3 the calendar moves by 2.
					f0.d_2 currentColumn = arrayList == null ? null : (f0.d_2)arrayList.get(i7);
					int i9 = currentColumn.a;
					if (i7 == datePicker.B) {
						datePicker.I.add(5, i8 - i9);
					} else {
						int i10 = datePicker.A;
						if(!(i7 == i10)) {
							i10 = datePicker.C;
							if (!(i7 == i10)) {
								// A column that is neither day, month nor year has no calendar
								// field to change.
								throw new IllegalArgumentException();
							}
							datePicker.I.add(1, i8 - i9);
						} else {
							datePicker.I.add(2, i8 - i9);
						}
					}
					// Year, month and day are read back after the add, so a carry from the add (a
					// day past month end moving the month) reaches h.
					int i11 = datePicker.I.get(1);
					int i12 = datePicker.I.get(2);
					int i13 = datePicker.I.get(5);
					datePicker.h(i11, i12, i13);
					return;
				}
